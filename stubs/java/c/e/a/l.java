// Stand-in for a permissions library the code calls under obfuscated names (not served): hears the
// return from the app's settings page.
package c.e.a;

public interface l {
    void onGranted();

    void onDenied();
}
