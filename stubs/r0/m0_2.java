// Stand-in for the scope DataStoreImpl's init task runs in (androidx.datastore.core), under its
// shrunk name r0.m0_2; only its type is used.
package r0;

public class m0_2 {
}
