<tileset name="Skeleton" tilewidth="20" tileheight="20"><image source="Skeleton.png" width="60" height="40"/></tileset>
