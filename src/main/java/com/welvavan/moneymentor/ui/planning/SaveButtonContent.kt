/*
 * Returns the label content for the save button. Because savingState is read inside the lambda,
 * the label switches between spinner and text whenever that flag changes.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Save button label: a small spinner while saving, otherwise the text.
internal fun SaveButtonContent(
    savingState: MutableState<Boolean>
): @Composable RowScope.() -> Unit = {
    if (savingState.value) {
        // At 16 dp the spinner stays about as small as the text it replaces.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White
        )
    } else {
        Text("Save")
    }
}
