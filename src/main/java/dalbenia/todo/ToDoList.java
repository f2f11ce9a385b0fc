package dalbenia.todo;

/** A row of TableToDo. */
public class ToDoList {
    public String name;
    /**
     * When synced, this file goes up inside a remote folder named after the list.
     */
    public String filePath;
}
