/*
 * Turns game-state flags and numbers into localized display strings read from Android string
 * resources. Every function is @Composable, so it can only be called during composition.
 */
package com.ellarel.stopgame.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ellarel.stopgame.R

object LocalizationUtils {
    
    /**
     * Получает локализованный статус игры
     */
    @Composable
    fun getStatusText(
        showWaiting: Boolean = false,
        showRound: Boolean = false,
        showVoting: Boolean = false,
        showResults: Boolean = false,
        showFinished: Boolean = false,
        roundNumber: Int = 0,
        letter: String = ""
    ): String {
        // The first true flag wins, checked as waiting, round, voting, results, finished. For
        // example, showRound and showVoting both true gives the round text. With no flag set, the
        // waiting text is used.
        return when {
            showWaiting -> stringResource(R.string.status_waiting_players)
            // roundNumber and letter are passed as the resource's format arguments, in that order.
            showRound -> stringResource(R.string.status_round_letter, roundNumber, letter)
            showVoting -> stringResource(R.string.status_voting)
            showResults -> stringResource(R.string.status_results)
            showFinished -> stringResource(R.string.status_finished)
            else -> stringResource(R.string.status_waiting_players)
        }
    }
    
    /**
     * Форматирует счет с локализованным текстом
     */
    @Composable
    fun formatScore(score: Int): String {
        return stringResource(R.string.score, score)
    }
    
    /**
     * Форматирует очки с локализованным текстом
     */
    @Composable
    fun formatPoints(points: Int): String {
        return stringResource(R.string.points, points)
    }
}
