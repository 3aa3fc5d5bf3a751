// Stand-in for XXPermissions' callback (not served): a(granted, all) and b(denied, never).
package g.c.a;

import java.util.List;

public interface e_2 {
    void a(List<String> granted, boolean all);

    default void b(List<String> denied, boolean never) {
    }
}
