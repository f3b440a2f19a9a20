/*
 * Positive-button handler for two section dialogs, with the constructor used choosing the kind.
 * Kind 0 deletes: it dismisses the dialog, queues a BackgroundTask with the entry id on
 * HomeGridPersistence.EXECUTOR, and removes the section from the store. Kind 1 renames the section
 * from the EditText's trimmed text. Both change the store only for a section found by id whose
 * type is HOME, then save and notify, and both end by calling l0() on the fragment.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.agenda.SectionType;
import app.home.HomeGridPersistence;
import sheet.BaseSheetFragment;
import tasks.BackgroundTask;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final PageCardFragment fragment;
    public final int kind;
    /**
     * Holds a Context for kind 0 and an EditText for kind 1; onClick casts it back according to
     * kind.
     */
    public final Object input;
    public final AnimHolder store;
    public final NewsSection entry;


    public DialogClickListener(PageCardFragment fragment, Context context, NewsSection entry, AnimHolder store) {
        this.kind = 0;
        this.fragment = fragment;
        this.input = context;
        this.entry = entry;
        this.store = store;
    }

    public DialogClickListener(PageCardFragment page, EditText editText, AnimHolder category, NewsSection entry) {
        this.kind = 1;
        this.fragment = page;
        this.input = editText;
        this.store = category;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.input;
                dialogInterface.dismiss();

                // runs on the background executor
                HomeGridPersistence.EXECUTOR.execute(new BackgroundTask(1, context, this.entry.id));


                // remove from dataset
                NewsSection section = this.store.findSection(this.entry.id);
                // The store is searched by id again rather than using the captured entry, so a
                // section that is gone or not of type HOME is left alone. After removal,
                // reindexSections, saveSections and notifyChanged run in that order.
                if (section != null && section.type == SectionType.HOME) {
                    ((ArrayList) this.store.sections).remove(section);
                    this.store.reindexSections();
                    this.store.saveSections();
                    this.store.notifyChanged();
                }

                this.fragment.l0();

                return;
            default:
                EditText editText = (EditText) this.input;
                BaseSheetFragment page = this.fragment;

                String string = editText.getText()
                        .toString()
                        .trim();

                // A blank or whitespace-only name leaves the section unchanged, but the dialog is
                // still dismissed and l0() still runs.
                if (!string.isEmpty()) {
                    // rename the section
                    NewsSection entry = this.store.findSection(this.entry.id);
                    if (entry != null && entry.type == SectionType.HOME) {
                        String name = string.trim();
                        if (!name.isEmpty()) {
                            // Changes the store's own object, found by id, rather than the
                            // captured entry.
                            entry.displayName = name;
                            this.store.saveSections();
                            this.store.notifyChanged();
                        }
                    }
                }

                dialogInterface.dismiss();
                page.l0();
        }

    }
}
