/*
 * Stand-in for the Google Play Games leaderboard service, which cannot be had here: it keeps the
 * scores submitted to each board and gives the Intent that opens a board, with its scores best first.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_SCORES = "scores";

	private static final HashMap<String, ArrayList<Long>> boards = new HashMap<>();

	public void submitScore(String leaderboardId, long score) {
		boards.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		ArrayList<Long> scores = new ArrayList<>(boards.getOrDefault(leaderboardId, new ArrayList<>()));
		scores.sort(Collections.reverseOrder());
		long[] best = new long[scores.size()];
		for (int i = 0; i < best.length; i++)
			best[i] = scores.get(i);
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_SCORES, best);
	}
}
