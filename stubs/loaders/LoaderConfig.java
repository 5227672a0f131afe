// Stands for a Glide type the shrinker renamed (the loader configuration one role of the merged
// SkinPicker keeps); nothing of it is read.
package loaders;

public class LoaderConfig {
}
