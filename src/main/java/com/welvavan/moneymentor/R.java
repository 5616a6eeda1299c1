package com.welvavan.moneymentor;

public final class R {
  private R() {
  }

  public static final class string {
    public static int app_name = 2131427329;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_MoneyMentor = 2131492872;

    private style() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131099655;

    public static int ic_launcher_foreground = 2131099656;

    public static int ic_lock_24 = 2131099657;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131361792;

    public static int ic_launcher_foreground = 2131361793;

    public static int ic_launcher_round = 2131361794;

    private mipmap() {
    }
  }

  public static final class color {
    public static int ic_launcher_background = 2130968580;

    private color() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131623936;

    public static int data_extraction_rules = 2131623937;

    private xml() {
    }
  }
}
