package dalbenia.todo;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class ToDoRepository extends Repository {

    public ToDoRepository(Context context) {
        super(context);
    }

    public List<ToDoList> getToDoLists(String selectQuery, Object... args) {
        return rows(selectQuery, cursor -> {
            ToDoList list = new ToDoList();
            list.name = text(cursor, "ToDoName");
            list.filePath = text(cursor, "ToDoFileLocation");
            return list;
        }, args);
    }
}
