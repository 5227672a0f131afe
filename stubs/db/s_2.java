// Stand-in for kotlinx.coroutines.flow.StateFlow as distinctUntilChanged tests it, under its shrunk
// name db.s_2: a flow whose values are already distinct, so it is not wrapped again.
package db;

public interface s_2 extends f_2 {
}
