/*
 * Supplies reusable composable pieces for a missing-connection message: a warning icon, a bold
 * centred title, a two-part body, and exit and retry labels. Each is a val on a singleton object,
 * so the lambda is created once and the same instance is reused on every recomposition. Nearly all
 * text comes from string resources.
 */
package com.ellarel.stopgame

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object ComposableSingletonsMainActivityKt {
    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
     * passed straight to a button's content.
     */
    internal val exitLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.exit)
        )
    }

    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.retry)
        )
    }

    /**
     * The content description is a fixed literal rather than a string resource, so it is not
     * translated.
     */
    internal val warningIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "Warning",
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * fillMaxWidth is needed for TextAlign.Center to work, because text can only centre within the
     * width it is given.
     */
    internal val noInternetTitle: (@Composable () -> Unit) = {
        Text(
            stringResource(R.string.no_internet_connection),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
    }
    internal val internetRequiredText: (@Composable () -> Unit) = {
        Column {
            Text(
                stringResource(R.string.internet_required_message),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // The 8dp gap separates the main message from the secondary hint, which is dimmed with
            // onSurfaceVariant and set in smaller type.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                stringResource(R.string.check_connection_message),
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
