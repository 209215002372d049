package ricoh.rxop.rxconf;

import java.util.Observer;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Hands each message of a Configurator's log to one of its Observers.
 */
class ObserverAppender extends AppenderSkeleton
{
    private final Observer observer;
    private final Configurator cfg;

    /**
     * @param source not used; the Configurator is the Observable the Observer is told of
     */
    ObserverAppender( Object source, Observer o, Configurator cfg )
    {
        this.observer = o;
        this.cfg = cfg;
    }

    protected void append( LoggingEvent event )
    {
        // Only the rendered message reaches the Observer, with the Configurator as the Observable.
        // Level, time and throwable are dropped.
        observer.update( cfg, event.getRenderedMessage() );
    }

    public boolean requiresLayout()
    {
        // No layout is used, because the message is passed on as rendered.
        return false;
    }

    public void close()
    {
    }
}
