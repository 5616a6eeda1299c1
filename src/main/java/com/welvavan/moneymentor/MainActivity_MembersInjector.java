/*
 * Fills MainActivity's seven injected fields, one API service and six repositories, from seven
 * providers. The constructor or the static create factory only stores the providers. injectMembers
 * later calls get on each provider once, in a fixed order, and hands each result to the matching
 * static inject method, which writes straight into the activity's field. Those fields must
 * therefore stay non-private and keep the names recorded in each InjectedFieldSignature. Adding or
 * removing a field means changing the fields, the constructor, create, injectMembers and the
 * static setters together.
 */
package com.welvavan.moneymentor;

import com.welvavan.moneymentor.data.repository.AccountRepository;
import com.welvavan.moneymentor.data.repository.AuthRepository;
import com.welvavan.moneymentor.data.repository.BudgetRepository;
import com.welvavan.moneymentor.data.repository.CategoryRepository;
import com.welvavan.moneymentor.data.repository.PlannedPaymentRepository;
import com.welvavan.moneymentor.data.repository.TransactionRepository;
import com.welvavan.moneymentor.remote.ApiService;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are kept rather than instances, so values are fetched only at injection time;
  // whether get returns a fresh object or a shared one depends on the binding's scope.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<PlannedPaymentRepository> plannedPaymentRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  // Only stores the providers; nothing is fetched until injectMembers runs.
  public MainActivity_MembersInjector(Provider<ApiService> apiServiceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<PlannedPaymentRepository> plannedPaymentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.plannedPaymentRepositoryProvider = plannedPaymentRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  // Static factory equivalent to the constructor; it returns the interface type, so callers need
  // not depend on this class.
  public static MembersInjector<MainActivity> create(Provider<ApiService> apiServiceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<PlannedPaymentRepository> plannedPaymentRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainActivity_MembersInjector(apiServiceProvider, accountRepositoryProvider, transactionRepositoryProvider, categoryRepositoryProvider, budgetRepositoryProvider, plannedPaymentRepositoryProvider, authRepositoryProvider);
  }

  // Each call asks every provider exactly once, in declaration order. If one provider's get
  // throws, the later fields stay unset while the earlier ones remain assigned on the instance.
  @Override
  public void injectMembers(MainActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectTransactionRepository(instance, transactionRepositoryProvider.get());
    injectCategoryRepository(instance, categoryRepositoryProvider.get());
    injectBudgetRepository(instance, budgetRepositoryProvider.get());
    injectPlannedPaymentRepository(instance, plannedPaymentRepositoryProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  // Public and static so other injection code can set this one field without a MembersInjector;
  // the annotation records the target field's fully qualified name.
  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.apiService")
  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  // Same pattern as injectApiService: a plain assignment with no null check, so a null repository
  // is stored as is.
  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.accountRepository")
  public static void injectAccountRepository(MainActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.transactionRepository")
  public static void injectTransactionRepository(MainActivity instance,
      TransactionRepository transactionRepository) {
    instance.transactionRepository = transactionRepository;
  }

  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.categoryRepository")
  public static void injectCategoryRepository(MainActivity instance,
      CategoryRepository categoryRepository) {
    instance.categoryRepository = categoryRepository;
  }

  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.budgetRepository")
  public static void injectBudgetRepository(MainActivity instance,
      BudgetRepository budgetRepository) {
    instance.budgetRepository = budgetRepository;
  }

  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.plannedPaymentRepository")
  public static void injectPlannedPaymentRepository(MainActivity instance,
      PlannedPaymentRepository plannedPaymentRepository) {
    instance.plannedPaymentRepository = plannedPaymentRepository;
  }

  @InjectedFieldSignature("com.welvavan.moneymentor.MainActivity.authRepository")
  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
