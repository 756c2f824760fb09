/*
 * Describes one clip of a media URI between a start and an end position; two clips are equal when
 * the URI and both bounds match.
 */
package com.selnelio.ui.custom.player.exo;

class PlaySource {
    final String uri;
    long start, end;

    PlaySource(String uri, long start, long end) {
        this.uri = uri;
        this.start = start;
        this.end = end;
    }

    long duration() {
        // For example, start 1000 and end 4000 give 3000.
        return end - start;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) return true;
        if (!(o instanceof PlaySource)) return false;

        PlaySource source = (PlaySource) o;
        return uri.equals(source.uri) && start == source.start && end == source.end;
    }

    @Override
    public String toString() {
        return "PlaySource{" +
            "uri='" + uri + '\'' +
            ", start=" + start +
            ", end=" + end +
            '}';
    }
}
