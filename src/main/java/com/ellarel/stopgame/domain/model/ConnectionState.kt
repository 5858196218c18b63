/*
 * Connection phases of the realtime service; MainActivity shows its retry dialog on Failed.
 */
package com.ellarel.stopgame.domain.model

enum class ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Reconnecting,
    Failed
}
