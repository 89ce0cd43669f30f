/*
 * Wraps a MasterModel.TagsEntity as a section list entry, or builds a header-only entry from a
 * header string.
 */
package com.ixrador.app.master.template;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ContactSection extends SectionEntity<MasterModel.TagsEntity> {


    public ContactSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ContactSection( MasterModel.TagsEntity t) {
        super(t);
    }
}
