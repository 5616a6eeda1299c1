package com.welvavan.moneymentor.ui.charts

import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Plain top bar showing only the screen title.
@Composable
fun AppTopBar(title: String) {
    TopAppBar(title = { Text(title, fontWeight = FontWeight.Bold) })
}
