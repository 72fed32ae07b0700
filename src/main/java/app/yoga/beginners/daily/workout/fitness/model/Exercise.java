/*
 * Holds one pose's drawable resource id and display name, as the list rows show them.
 */
package app.yoga.beginners.daily.workout.fitness.model;

/**
 * One pose: its drawable and its display name.
 */
public class Exercise {

	public int imageRes;
	public String name;

	public Exercise(int imageRes, String name) {
		this.imageRes = imageRes;
		this.name = name;
	}
}
