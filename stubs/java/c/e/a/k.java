// Stand-in for a permissions library the code calls under obfuscated names (not served): the
// callback of a permission request.
package c.e.a;

import java.util.List;

public interface k {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
