/*
 * Maps categories between remote DTOs and domain models, singly or as a list.
 */
package com.welvavan.moneymentor.data.mapper

import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.remote.dto.CategoryDto

/**
 * A null description or icon becomes an empty string, and a null active flag counts as active. A
 * null type stays null.
 */
internal fun CategoryDto.toDomain(): Category =
    Category(
        id = id ?: "",
        name = name,
        type = type?.let { TransactionType.fromString(it) },
        description = description ?: "",
        icon = icon ?: "",
        isActive = active ?: true
    )

/**
 * Empty description, icon and id strings go back out as null.
 */
internal fun Category.toDto(): CategoryDto =
    CategoryDto(
        id = id.ifEmpty { null },
        name = name,
        type = type?.name,
        description = description.ifEmpty { null },
        icon = icon.ifEmpty { null },
        active = isActive
    )

internal fun List<CategoryDto>.toDomain(): List<Category> =
    map { it.toDomain() }
