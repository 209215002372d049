/*
 * A checked exception that carries only a message and adds no fields of its own.
 */
package ricoh.rxop.rxfw;

public class FirmwareFileException extends Exception
{
    public FirmwareFileException(String message)
    {
        super(message);
    }
}
