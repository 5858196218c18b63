/*
 * Draws the winner's score as a bold white line inside a Column. The class holds the PlayerDto,
 * and its invoke operator, given the caller's ColumnScope, formats winner.score into the
 * points_caps string with fixed padding and an 18sp size.
 */
package com.ellarel.stopgame.feature.finished

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ellarel.stopgame.R
import com.ellarel.stopgame.realtime.dto.PlayerDto

class WinnerPointsText(private val winner: PlayerDto) {
    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        Text(
            text = stringResource(R.string.points_caps, winner.score),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
