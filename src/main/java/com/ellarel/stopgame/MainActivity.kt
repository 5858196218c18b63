/*
 * Hosts the app's Compose screen: it checks for a network, connects the injected SignalR service
 * once one is present, draws the navigation graph, and lays a blocking dialog over it when the
 * device is offline or the service reports Failed. The hasNetwork state is set only on first
 * composition and by the offline dialog's retry. The offline dialog takes precedence over the
 * failure dialog, and neither can be closed except through its buttons.
 */
package com.ellarel.stopgame

import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ellarel.stopgame.domain.model.ConnectionState
import com.ellarel.stopgame.navigation.AppNav
import com.ellarel.stopgame.realtime.SignalRService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var signalRService: SignalRService

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before signalRService is touched, because the Hilt base class injects fields
        // during this call and reading the lateinit field earlier would throw.
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // remember keeps the first check across recompositions, so the value changes only
                // when retry assigns it.
                var hasNetwork by remember { mutableStateOf(isOnline()) }
                val connectionState by signalRService.connectionState.collectAsStateWithLifecycle()
                // Keyed on hasNetwork, the effect runs on first composition and again whenever the
                // value flips. For example, offline at launch then a successful retry turns false
                // into true, so connect runs. A retry that is still offline keeps false, so the
                // effect does not restart.
                LaunchedEffect(hasNetwork) {
                    if (hasNetwork) signalRService.connect()
                }
                // Navigation stays composed underneath either dialog, so screen state survives
                // while a dialog is showing.
                AppNav(signalRService)
                if (!hasNetwork) {
                    InternetConnectionDialog(onRetry = { hasNetwork = isOnline() }, onExit = ::finish)
                } else if (connectionState == ConnectionState.Failed) {
                    AlertDialog(
                        onDismissRequest = { },
                        confirmButton = { Button(onClick = signalRService::connect, content = ComposableSingletonsMainActivityKt.retryLabel) },
                        dismissButton = { OutlinedButton(onClick = ::finish, content = ComposableSingletonsMainActivityKt.exitLabel) },
                        icon = ComposableSingletonsMainActivityKt.warningIcon,
                        title = ComposableSingletonsMainActivityKt.noInternetTitle,
                        text = ComposableSingletonsMainActivityKt.internetRequiredText,
                    )
                }
            }
        }
    }

    /**
     * A missing ConnectivityManager or no active network gives null, and the "== true" comparison
     * turns that null into false.
     */
    private fun isOnline(): Boolean =
        getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}

/**
 * Stateless; the caller owns visibility and decides what retry and exit do.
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
                // Equal weights split the row in half between the two buttons, with an 8dp gap.
                OutlinedButton(
                    onClick = onExit,
                    modifier = Modifier.weight(1f)
                ) {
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
