/*
 * Read-only response holding the three-level car catalogue plus a message string. Only the brand
 * level has mutable state: a selection flag set by the screen. Every list comes back as the stored
 * reference, not a copy.
 */
package com.dordelor.travelnotes.model;

import java.util.List;

/**
 * The car catalogue: brands (items), each with makers (changjia), each with series (xilie).
 */
public class CarsResponse {
    private List<ItemsEntity> items;
    /**
     * A message sent alongside the catalogue, kept as plain text.
     */
    private String message;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public static class ItemsEntity {
        private String name;
        /**
         * Null when the response has no maker list for this brand.
         */
        private List<ChangjiaEntity> changjia;
        /**
         * Not in the catalogue: marks the brand picked on screen.
         */
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public List<ChangjiaEntity> getChangjia() {
            return changjia;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Changes only this brand's flag. Nothing here clears the flag on other brands, so keeping
         * a single selection is up to the caller.
         */
        public void setIsSelected(boolean selected) {
            isSelected = selected;
        }

        public static class ChangjiaEntity {
            private String name;
            private List<XilieEntity> xilie;

            public String getName() {
                return name;
            }

            public List<XilieEntity> getXilie() {
                return xilie;
            }

            public static class XilieEntity {
                /**
                 * Series id kept as text. It is the only id anywhere in the catalogue.
                 */
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
