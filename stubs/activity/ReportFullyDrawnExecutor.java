// Stands for androidx.activity's ComponentActivity.ReportFullyDrawnExecutor.
package activity;

import java.util.concurrent.Executor;

public interface ReportFullyDrawnExecutor extends Executor {
}
