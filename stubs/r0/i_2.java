// Stand-in for androidx.datastore.core.InitializerApi under its shrunk name r0.i_2: the scope the
// data migrations run in; only its type is used.
package r0;

public class i_2 {
}
