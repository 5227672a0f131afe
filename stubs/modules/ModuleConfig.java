// Stands for Glide's AppGlideModule (the application's generated module; the registry supplier keeps
// none of it).
package modules;

public class ModuleConfig {
}
