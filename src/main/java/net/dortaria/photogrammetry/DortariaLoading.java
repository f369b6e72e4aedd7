package net.dortaria.photogrammetry;

/**
 * Something that shows the progress of a long loading: started with a message, then ended, or
 * stopped on an error.
 */
public interface DortariaLoading {
}
