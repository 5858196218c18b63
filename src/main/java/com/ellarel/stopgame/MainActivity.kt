package com.ellarel.stopgame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Blocking no-connection prompt. It never closes by itself, so the caller must stop showing it,
 * usually from onRetry or onExit.
 */
@Composable
fun InternetConnectionDialog(onRetry: () -> Unit, onExit: () -> Unit) {
    AlertDialog(
        // The dialog can only be closed through its buttons
        onDismissRequest = { },
        confirmButton = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight 1f, so they split the row equally however long their
                // labels are.
                OutlinedButton(
                    onClick = onExit,
                    modifier = Modifier.weight(1f)
                ) {
                    // Labels are uppercased at runtime, so the string resources can stay in normal
                    // case.
                    Text(
                        text = stringResource(R.string.exit).uppercase()
                    )
                }
                Button(
                    onClick = onRetry,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = stringResource(R.string.retry).uppercase()
                    )
                }
            }
        },
        icon = {
            Icon(
                painter = painterResource(R.drawable.wifi_off),
                contentDescription = null
            )
        },
        title = {
            Text(
                text = stringResource(R.string.internet_dialog_title),
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Text(
                text = stringResource(R.string.internet_dialog_description),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        shape = RoundedCornerShape(16.dp)
    )
}
