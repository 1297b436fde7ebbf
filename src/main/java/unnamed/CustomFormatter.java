/*
 * Contract for objects that supply a text label through getLabel.
 */
package unnamed;

public abstract interface CustomFormatter
{

	abstract String getLabel();

};
