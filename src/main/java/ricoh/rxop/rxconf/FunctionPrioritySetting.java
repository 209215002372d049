package ricoh.rxop.rxconf;

/**
 * The priority setting of a device function, as its JSON is read and written (a gson bean).
 */
public class FunctionPrioritySetting
{
}
