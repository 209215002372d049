package ricoh.rxop.rxconf;

/**
 * Registered with a Configurator of a local target (Configurator.add, remove).
 */
public interface ConfigurationListener
{
}
