/*
 * Builds the hint-box texts: the intro, and fifteen level tasks, each made by joining fixed
 * drop-off sentences before the closing order to find the girlfriend.
 */
package com.sensiblemobiles.AdventureWithTed;

/**
 * The texts of the hint boxes: the intro, and each level's task.
 */
public final class GameTexts {

	/**
	 * HintBox starts a new line at each \n and wraps the sentences between them at spaces.
	 */
	public static String introText = "Drive through the city and find your girlfriend before the time runs out. "
			+ "On the way, people ask you for a ride: take each where they need to go.\n"
			+ "Up speeds up, down slows down, left and right steer.\n"
			+ "Fire or a touch starts a level. Back pauses.\n"
			+ "On a touch screen, use the arrows at the sides.";

	/**
	 * Each drop-off sentence ends with a space so joined sentences stay apart, e.g. hospital +
	 * girlfriend gives "Take the old man to the hospital. Then find your girlfriend."
	 */
	private static final String hospital = "Take the old man to the hospital. ";
	private static final String mall = "Take the housewife to the mall. ";
	private static final String school = "Take the student to school. ";
	private static final String girlfriend = "Then find your girlfriend.";

	/**
	 * One text a level, indexed by level - 1.
	 */
	public static String[] levelTexts = { "Find your girlfriend.", hospital + girlfriend, mall + girlfriend,
			school + girlfriend, hospital + mall + girlfriend, mall + school + girlfriend,
			hospital + school + girlfriend, hospital + girlfriend, mall + girlfriend, school + girlfriend,
			hospital + mall + girlfriend, hospital + school + girlfriend, mall + school + girlfriend,
			hospital + mall + school + girlfriend, hospital + mall + school + girlfriend };
}
