package com.dordelor.travelnotes.model;

/**
 * A collected travel note.
 */
public class JournalWithCountAndOwnerAndPoint extends JournalWithCountAndOwner {
}
