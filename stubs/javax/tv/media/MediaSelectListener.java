// Stand-in for the Blu-ray player's platform (Java TV media): told when a media selection completes.
package javax.tv.media;

public interface MediaSelectListener {
    void selectionComplete(MediaSelectEvent event);
}
