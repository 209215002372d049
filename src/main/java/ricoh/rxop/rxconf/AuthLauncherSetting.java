package ricoh.rxop.rxconf;

/**
 * An authentication launcher setting: the package it starts (a gson bean).
 */
public class AuthLauncherSetting
{
    private String packageName;

    public void setPackageName( String packageName )
    {
        // Stored as given; null is accepted.
        this.packageName = packageName;
    }
}
