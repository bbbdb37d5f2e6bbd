/*
 * Declares no members of its own and behaves exactly like JournalWithCountAndOwner.
 */
package com.dordelor.travelnotes.model;

public class JournalDetailsWithTags extends JournalWithCountAndOwner {
}
