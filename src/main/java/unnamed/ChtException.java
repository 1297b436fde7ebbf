/*
 * Checked exception for chart errors, with or without a message text.
 */
package unnamed;

public final class ChtException extends Exception
{
  public ChtException()
  {}

  public ChtException(final String message)
  {
    super(message);
  }

}
