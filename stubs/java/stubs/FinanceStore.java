// Stand-in for the MoneyMentor app's backend, which can't be had here: one user's in-memory finance data
// (accounts, transactions, categories, budgets, planned payments) behind StubBackend's routes.
// Records are kept as the JSON objects the client sent, plus server-assigned ids. Not thread-safe
// by itself: StubBackend calls it while holding its own lock.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubBackend.object;
import static stubs.StubBackend.str;

final class FinanceStore {
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> budgets = new LinkedHashMap<>();   // keyed by yyyy-MM
    private final Map<String, JsonObject> planned = new LinkedHashMap<>();
    private int seq = 0;

    FinanceStore(JsonElement initialCategories) {
        if (initialCategories != null && initialCategories.isJsonArray()) {
            for (JsonElement e : initialCategories.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (str(c, "id") == null) c.addProperty("id", newId("cat", categories));
                categories.put(str(c, "id"), c);
            }
        }
    }

    /** Dispatches an authenticated request; seg is the path after /api/. Returns the reply or null. */
    Object route(String method, List<String> seg, String raw) {
        String head = seg.get(0), id = seg.size() > 1 ? seg.get(1) : null;
        int n = seg.size();
        switch (head + " " + method + " " + n) {
            case "accounts GET 1": return list(accounts);
            case "accounts POST 1": return create("acc", accounts, object(raw));
            case "accounts PUT 2": return replace(accounts, id, object(raw));
            case "accounts DELETE 2": return remove(accounts, id);

            case "transactions GET 1": return list(transactions);
            case "transactions GET 3":
                if (!id.equals("month")) break;
                String month = month(seg.get(2));
                return transactions.values().stream().filter(t -> inMonth(t, month)).toList();
            case "transactions POST 1": {
                JsonObject t = object(raw);
                applyBalance(t, 1); // first, so a bad amount fails before anything is stored
                return create("tx", transactions, t);
            }
            case "transactions PUT 2": {
                JsonObject old = find(transactions, id);
                JsonObject neu = object(raw);
                neu.addProperty("id", id);
                applyBalance(neu, 1);
                applyBalance(old, -1);
                transactions.put(id, neu);
                return neu;
            }
            case "transactions DELETE 2": applyBalance(find(transactions, id), -1); return remove(transactions, id);
            case "transactions DELETE 1":
                transactions.values().forEach(t -> applyBalance(t, -1));
                transactions.clear();
                return null;

            case "categories GET 1": return list(categories);
            case "categories GET 2": return find(categories, id);
            case "categories GET 3":
                if (!id.equals("type")) break;
                return categories.values().stream()
                        .filter(c -> seg.get(2).equalsIgnoreCase(str(c, "transactionType"))).toList();
            case "categories POST 1": return create("cat", categories, object(raw));

            case "budgets GET 2": return budget(month(id));
            case "budgets GET 3":
                if (!seg.get(2).equals("forecast")) break;
                return forecast(month(id));
            case "budgets POST 1": {
                JsonObject b = object(raw);
                String m = month(str(b, "month"));
                b.addProperty("month", m);
                budgets.put(m, withEntryIds(b));
                return null;
            }
            case "budgets POST 2": {
                if (!id.equals("copy")) break;
                JsonObject req = object(raw);
                String from = month(str(req, "fromMonth")), to = month(str(req, "toMonth"));
                JsonObject copy = budget(from).deepCopy();
                copy.addProperty("month", to);
                stripEntryIds(copy);
                budgets.put(to, withEntryIds(copy));
                return null;
            }
            case "budgets POST 3": {
                if (!seg.get(2).equals("summary")) break;
                String m = month(id);
                JsonObject summary = object(raw);
                JsonObject existing = budgets.get(m);
                JsonObject b = new JsonObject();
                b.addProperty("month", m);
                String currency = existing == null ? null : str(existing, "currency");
                b.addProperty("currency", currency == null ? "USD" : currency);
                if (summary.has("income")) b.add("income", summary.get("income"));
                if (summary.has("categoryEntries")) b.add("categoryEntries", summary.get("categoryEntries"));
                budgets.put(m, withEntryIds(b));
                return null;
            }

            case "planned-payments GET 1": return list(planned);
            case "planned-payments POST 1": return create("pp", planned, object(raw));
            case "planned-payments PUT 2": return replace(planned, id, object(raw));
            case "planned-payments DELETE 2": return remove(planned, id);
            case "planned-payments DELETE 1": planned.clear(); return null;
            default: break;
        }
        throw new StubBackend.Fail(404, "No such route");
    }

    // ---- generic CRUD over id -> JSON object maps ----

    private static List<JsonObject> list(Map<String, JsonObject> m) { return new ArrayList<>(m.values()); }

    private static JsonObject find(Map<String, JsonObject> m, String id) {
        JsonObject o = m.get(id);
        if (o == null) throw new StubBackend.Fail(404, "Not found: " + id);
        return o;
    }

    private JsonObject create(String prefix, Map<String, JsonObject> m, JsonObject o) {
        String id = newId(prefix, m);
        o.addProperty("id", id);
        m.put(id, o);
        return o;
    }

    private static JsonObject replace(Map<String, JsonObject> m, String id, JsonObject o) {
        find(m, id);
        o.addProperty("id", id);
        m.put(id, o);
        return o;
    }

    private static Object remove(Map<String, JsonObject> m, String id) {
        find(m, id);
        m.remove(id);
        return null;
    }

    private String newId(String prefix, Map<String, ?> m) {
        String id;
        do { id = prefix + "-" + (++seq); } while (m.containsKey(id));
        return id;
    }

    // ---- balances ----

    /** Applies (sign 1) or undoes (sign -1) a transaction's effect on account balances. */
    private void applyBalance(JsonObject tx, int sign) {
        String type = str(tx, "type");
        JsonElement amountEl = tx.get("amount");
        if (type == null || amountEl == null || amountEl.isJsonNull()) return;
        BigDecimal amount = new BigDecimal(amountEl.getAsString()).multiply(BigDecimal.valueOf(sign));
        switch (type.toUpperCase()) {
            case "INCOME" -> adjust(str(tx, "accountId"), amount);
            case "EXPENSE" -> adjust(str(tx, "accountId"), amount.negate());
            case "TRANSFER" -> {
                adjust(str(tx, "accountId"), amount.negate());
                adjust(str(tx, "transferredAccountId"), amount);
            }
            default -> { }
        }
    }

    /** Decimal arithmetic so that applying and undoing leaves the balance exactly as it was. */
    private void adjust(String accountId, BigDecimal delta) {
        JsonObject acc = accountId == null ? null : accounts.get(accountId);
        if (acc == null) return;
        JsonElement cur = acc.get("amount");
        BigDecimal base = cur == null || cur.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(cur.getAsString());
        acc.addProperty("amount", base.add(delta).doubleValue());
    }

    // ---- budgets ----

    private static String month(String s) {
        try {
            return YearMonth.parse(s == null ? "" : s).toString();
        } catch (DateTimeParseException e) {
            throw new StubBackend.Fail(400, "Month must be yyyy-MM: " + s);
        }
    }

    /** Dates are "yyyy-MM-dd" or ISO date-times; both start with their local yyyy-MM. */
    private static boolean inMonth(JsonObject tx, String month) {
        String date = str(tx, "date");
        return date != null && date.startsWith(month + "-");
    }

    private JsonObject budget(String month) {
        JsonObject b = budgets.get(month);
        if (b == null) throw new StubBackend.Fail(404, "No budget for " + month);
        return b;
    }

    /** Gives every budget entry lacking an id a fresh one, as a saved entry would have. */
    private JsonObject withEntryIds(JsonObject budget) {
        forEachEntry(budget, e -> { if (str(e, "id") == null) e.addProperty("id", newId("be", Map.of())); });
        return budget;
    }

    private static void stripEntryIds(JsonObject budget) { forEachEntry(budget, e -> e.remove("id")); }

    private static void forEachEntry(JsonObject budget, java.util.function.Consumer<JsonObject> action) {
        JsonElement entries = budget.get("categoryEntries");
        if (entries == null || !entries.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> cat : entries.getAsJsonObject().entrySet()) {
            if (!cat.getValue().isJsonArray()) continue;
            for (JsonElement e : cat.getValue().getAsJsonArray()) if (e.isJsonObject()) action.accept(e.getAsJsonObject());
        }
    }

    private JsonObject forecast(String month) {
        JsonObject b = budget(month);
        Map<String, BigDecimal> budgeted = new LinkedHashMap<>();
        JsonElement entries = b.get("categoryEntries");
        if (entries != null && entries.isJsonObject()) {
            for (Map.Entry<String, JsonElement> cat : entries.getAsJsonObject().entrySet()) {
                BigDecimal sum = BigDecimal.ZERO;
                if (cat.getValue().isJsonArray()) {
                    for (JsonElement e : cat.getValue().getAsJsonArray()) sum = sum.add(decimal(e.getAsJsonObject().get("amount")));
                }
                budgeted.put(cat.getKey(), sum);
            }
        } else if (b.get("categories") != null && b.get("categories").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                budgeted.merge(str(c, "category"), decimal(c.get("budgetedAmount")), BigDecimal::add);
            }
        }
        JsonArray rows = new JsonArray();
        budgeted.forEach((category, amount) -> {
            BigDecimal spent = BigDecimal.ZERO;
            for (JsonObject t : transactions.values()) {
                if ("EXPENSE".equalsIgnoreCase(str(t, "type")) && inMonth(t, month)
                        && category != null && category.equals(categoryName(t.get("category")))) {
                    spent = spent.add(decimal(t.get("amount")));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("category", category);
            row.addProperty("budgetedAmount", amount.doubleValue());
            row.addProperty("spentAmount", spent.doubleValue());
            row.addProperty("difference", amount.subtract(spent).doubleValue());
            rows.add(row);
        });
        JsonObject out = new JsonObject();
        out.addProperty("month", month);
        String currency = str(b, "currency");
        out.addProperty("currency", currency == null ? "USD" : currency);
        out.add("categories", rows);
        return out;
    }

    /** A category given as an object (its name) or as a bare string. */
    private static String categoryName(JsonElement c) {
        if (c == null || c.isJsonNull()) return null;
        if (c.isJsonObject()) return str(c.getAsJsonObject(), "name");
        return c.isJsonPrimitive() ? c.getAsString() : null;
    }

    private static BigDecimal decimal(JsonElement e) {
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(e.getAsString());
    }
}
