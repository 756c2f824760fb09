package selnelio.venus.vision;

/**
 * The GIF output the template engine and the resizer draw frames into (the work is native).
 */
public final class GifMaker {
}
