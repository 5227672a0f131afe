// Stands for media3's ExtractorOutput under its shrunk name (what an extractor writes tracks into).
package d2;

public interface e1_2 {
}
