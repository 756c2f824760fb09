package com.selnelio.tools.text.layout;

/**
 * Layout settings handed to a TextLayout; the layouts only keep and return them.
 */
public class TextLayoutParams {
}
