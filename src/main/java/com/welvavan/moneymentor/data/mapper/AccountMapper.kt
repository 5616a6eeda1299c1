/*
 * Converts accounts between remote DTOs and domain models, singly or as a list.
 */
package com.welvavan.moneymentor.data.mapper

import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.remote.dto.AccountDto

internal fun AccountDto.toDomain(): Account =
    Account(
        id = id ?: "",
        name = name,
        amount = amount,
        currency = currency,
        type = AccountType.fromString(type)
    )

internal fun Account.toDto(): AccountDto =
    AccountDto(
        id = id.ifEmpty { null },
        name = name,
        amount = amount,
        currency = currency,
        type = type.name
    )

internal fun List<AccountDto>.toDomain(): List<Account> =
    map { it.toDomain() }
