package com.welvavan.moneymentor

import com.google.gson.Gson
import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.data.model.enums.RecurrenceType
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.remote.dto.BudgetDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate
import java.time.YearMonth

/** The DTO <-> domain rules the repositories rest on. */
class MapperRulesTest {
    @Test
    fun transactionDatesKeepTheirOwnDay() {
        // The type is given in lower case, and it still maps to TransactionType.INCOME.
        val dto = TransactionDto(type = "income", date = "2024-03-15", amount = 5.0, currency = "EUR", name = "Pay")
        assertEquals(LocalDate.of(2024, 3, 15), dto.toDomain().date)
        // A timestamp with an offset keeps its own calendar day, the 15th, and is not shifted into
        // another zone.
        assertEquals(LocalDate.of(2024, 3, 15), dto.copy(date = "2024-03-15T23:30:00+02:00").toDomain().date)
        assertEquals(TransactionType.INCOME, dto.toDomain().type)
        // Mapping back writes only the date part, "2024-03-15".
        assertEquals("2024-03-15", dto.copy(date = "2024-03-15T23:30:00+02:00").toDomain().toDto().date)
    }

    @Test
    fun monthsAndIdsRoundTrip() {
        // A budget DTO built without an income maps to an income of 0.0.
        val budget = BudgetDto(month = "2024-06", currency = "EUR").toDomain()
        assertEquals(YearMonth.of(2024, 6), budget.month)
        assertEquals(0.0, budget.income, 0.0)
        assertEquals("2024-06", budget.toDto().month)
        val account = Account("", "Cash", 1.0, "EUR", AccountType.CASH)
        // An empty domain id becomes a null DTO id, and mapping back gives an Account equal to the
        // first one again.
        assertNull(account.toDto().id)
        assertEquals(account, account.toDto().toDomain())
    }

    @Test
    fun unknownEnumStringsFallBack() {
        // An unknown string falls back to SAVINGS, while "credit_card" in lower case still finds
        // CREDIT_CARD.
        assertEquals(AccountType.SAVINGS, AccountType.fromString("gold"))
        assertEquals(AccountType.CREDIT_CARD, AccountType.fromString("credit_card"))
        // The empty string falls back to EXPENSE, and an unknown recurrence falls back to MONTHLY.
        assertEquals(TransactionType.EXPENSE, TransactionType.fromString(""))
        assertEquals(RecurrenceType.MONTHLY, RecurrenceType.fromString("hourly"))
    }

    @Test
    fun plannedPaymentJsonReadsBothCategoryFormsAndOccurrences() {
        // The JSON uses the key "numberOfOccurance", and it has to land in numberOfOccurrences.
        val json = """{"id":"p1","name":"Rent","amount":900,"currency":"EUR","startDate":"2024-01-31",
            "recurrence":{"type":"weekly","interval":2},"category":"Housing","numberOfOccurance":3}"""
        val bare = Gson().fromJson(json, PlannedPaymentDto::class.java).toDomain()
        assertEquals("Housing", bare.category?.name)
        assertEquals(3, bare.numberOfOccurrences)
        assertEquals(RecurrenceType.WEEKLY, bare.recurrence.type)
        // The same payment again, with category written as an object instead of a bare name.
        val objectForm = json.replace("\"Housing\"", """{"id":"c1","name":"Rent","transactionType":"EXPENSE"}""")
        val category = Gson().fromJson(objectForm, PlannedPaymentDto::class.java).toDomain().category!!
        // The object form carries no isActive, and the mapped category still comes out active.
        assertEquals(listOf("c1", "Rent", TransactionType.EXPENSE, true), listOf(category.id, category.name, category.type, category.isActive))
        // Mapping back to a DTO writes the count under the same "numberOfOccurance" key.
        assertEquals(3, Gson().toJsonTree(bare.toDto()).asJsonObject["numberOfOccurance"].asInt)
    }
}
