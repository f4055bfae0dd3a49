/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * The user's privacy flags.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 is_minor, 2 disable_personalized_recommendation, 3 change_recommendation_state.
 */
public final class User extends AndroidMessage<User, User.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<User> ADAPTER = new UserAdapter();
    public static final Parcelable.Creator<User> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_minor;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean disable_personalized_recommendation;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean change_recommendation_state;

    public User(Boolean is_minor, Boolean disable_personalized_recommendation, Boolean change_recommendation_state, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.is_minor = is_minor;
        this.disable_personalized_recommendation = disable_personalized_recommendation;
        this.change_recommendation_state = change_recommendation_state;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.is_minor = is_minor;
        builder.disable_personalized_recommendation = disable_personalized_recommendation;
        builder.change_recommendation_state = change_recommendation_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof User)) {
            return false;
        }
        User o = (User) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(is_minor, o.is_minor)
                && Internal.equals(disable_personalized_recommendation, o.disable_personalized_recommendation)
                && Internal.equals(change_recommendation_state, o.change_recommendation_state);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (is_minor != null ? is_minor.hashCode() : 0);
            result = result * 37 + (disable_personalized_recommendation != null ? disable_personalized_recommendation.hashCode() : 0);
            result = result * 37 + (change_recommendation_state != null ? change_recommendation_state.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (is_minor != null) {
            builder.append(", is_minor=").append(is_minor);
        }
        if (disable_personalized_recommendation != null) {
            builder.append(", disable_personalized_recommendation=").append(disable_personalized_recommendation);
        }
        if (change_recommendation_state != null) {
            builder.append(", change_recommendation_state=").append(change_recommendation_state);
        }
        return builder.replace(0, 2, "User{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<User, Builder> {
        public Boolean is_minor;
        public Boolean disable_personalized_recommendation;
        public Boolean change_recommendation_state;

        public Builder is_minor(Boolean is_minor) {
            this.is_minor = is_minor;
            return this;
        }

        public Builder disable_personalized_recommendation(Boolean disable_personalized_recommendation) {
            this.disable_personalized_recommendation = disable_personalized_recommendation;
            return this;
        }

        public Builder change_recommendation_state(Boolean change_recommendation_state) {
            this.change_recommendation_state = change_recommendation_state;
            return this;
        }

        @Override
        public User build() {
            return new User(is_minor, disable_personalized_recommendation, change_recommendation_state, super.buildUnknownFields());
        }
    }

    private static final class UserAdapter extends ProtoAdapter<User> {

        UserAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_minor)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.disable_personalized_recommendation)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.change_recommendation_state)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_minor);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.disable_personalized_recommendation);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.change_recommendation_state);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.is_minor(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        builder.disable_personalized_recommendation(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.change_recommendation_state(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
