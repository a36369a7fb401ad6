// Stand-in for a permissions library (not served) under its lib.permission.core names: the
// callback of a request, the same type as c.e.a.k, which this name hands on to.
package lib.permission.core;

import c.e.a.k;

public interface PermissionCallback extends k {
}
