/*
 * Pairs an array of QuickSharedItem with a previousItemKey string. Both are public and have
 * accessors, and nothing here ties the key to the items.
 */
package models;

public class QuickSharedItemList {

        public QuickSharedItem[] getItems() {
            return items;
        }

        public void setItems(QuickSharedItem[] items) {
            this.items = items;
        }

        public String getPreviousItemKey() {
            return previousItemKey;
        }

        public void setPreviousItemKey(String previousItemKey) {
            this.previousItemKey = previousItemKey;
        }

        public QuickSharedItem[] items;
        public String previousItemKey;

}
