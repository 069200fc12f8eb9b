/*
 * Plain public data holder for one level's number, item limits and mine counts.
 */
package com.mellelio.traffic.traffic;

class xGameLevelInfo {
	public boolean nextStageAvailable;
	public int levelNumber;
	public int maxCoin;
	public int maxDiamond;
	public int numberOfMine;
	public int numberOfmineBig;
	public int numberOfHard;	
}
