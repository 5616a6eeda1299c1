/*
 * A full-width, rounded blue button placed as a lazy list item, which opens the transfer modal by
 * raising the shared flag.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TransferButtonItem(private val showTransferModal: MutableState<Boolean>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // remember keeps one action instance across recompositions, so onClick stays the same
        // object each time. That instance holds the flag holder passed in on first composition.
        Button(
            onClick = remember { ShowTransferModalAction(showTransferModal) },
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B82F6)),
            content = TransferButtonLabel
        )
    }
}
