package ricoh.rxop.rxfw;

import java.io.DataInputStream;

// The terminator record has no fields: the file ends after its type byte.
class TerminatorRecordReader
{
    /**
     * Reads nothing, so the stream stays where it was.
     */
    TerminatorRecordReader(DataInputStream dis)
    {
    }
}
