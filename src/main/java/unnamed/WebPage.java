package unnamed;

import java.io.Serializable;

/**
 * A page on the WebSession's stack of visited pages. WebSession is serialized with its stack, so
 * this type is Serializable too.
 */
public class WebPage implements Serializable {
}
