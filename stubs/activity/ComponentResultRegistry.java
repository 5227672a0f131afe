// Stands for ComponentActivity's ActivityResultRegistry subclass.
package activity;

public class ComponentResultRegistry extends result.ResultRegistry {
}
