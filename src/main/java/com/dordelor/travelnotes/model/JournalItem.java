package com.dordelor.travelnotes.model;

/**
 * One paragraph (text or image) of a travel note.
 */
public class JournalItem {
}
